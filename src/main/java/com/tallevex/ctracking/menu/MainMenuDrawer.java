/*
 * Builds a fixed, static menu once, when the class loads: an ordered list of items and a map from
 * item id to item.
 */
package com.tallevex.ctracking.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMenuDrawer {

	public static final String ENCOMENDAS = "Encomendas";
	public static final String CALCULADOR = "Calcular preço e prazo";
	public static final String CONFIGURACOES = "Configurações";
	public static final String BUSCAR_CEP = "Buscar CEP";
	
    public static final String SOBRE = "Sobre";

    public static List<MenuItem> ITEMS = new ArrayList<MenuItem>();

    /**
     * Menu items by ID.
     */
    public static Map<String, MenuItem> ITEM_MAP = new HashMap<String, MenuItem>();

    static {
    	// Ids are the positions as strings: "0" Encomendas, "1" CALCULADOR, "2" Configurações, "3"
    	// Sobre.
    	int i = 0;
        addItem(new MenuItem(String.valueOf(i++), ENCOMENDAS));
        addItem(new MenuItem(String.valueOf(i++), CALCULADOR));
        addItem(new MenuItem(String.valueOf(i++), CONFIGURACOES));
        addItem(new MenuItem(String.valueOf(i++), SOBRE));
    }

    /**
     * Keeps list and map in step; a repeated id would replace the map entry while the list kept
     * both.
     */
    private static void addItem(MenuItem item) {
    	ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }


}
