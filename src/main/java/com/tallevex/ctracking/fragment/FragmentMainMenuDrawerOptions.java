/*
 * Fills the navigation drawer with MainMenuDrawer.ITEMS and turns a tap on an entry into a screen
 * change, a new activity or a message. The tapped item's content text is compared with fixed
 * labels, so a label changed in the menu but not here does nothing after the drawer closes. The
 * drawer and menu views are looked up on the host activity, so its layout must already hold
 * R.id.drawer_layout and R.id.menu when onCreateView runs.
 */
package com.tallevex.ctracking.fragment;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.utils.lib.utils.StringUtils;
import com.tallevex.ctracking.R;
import com.tallevex.ctracking.activity.ConfiguracoesActivity;
import com.tallevex.ctracking.activity.SuperActivity;
import com.tallevex.ctracking.adapter.MenuItemAdapter;
import com.tallevex.ctracking.infra.AppUtil;
import com.tallevex.ctracking.menu.MainMenuDrawer;
import com.tallevex.ctracking.menu.MenuItem;
import com.tallevex.ctracking.utils.fragment.FragmentUtil;

public class FragmentMainMenuDrawerOptions extends SuperFragment {

	private DrawerLayout drawerLayout;
	private LinearLayout menuLayout;
	private ListView drawerList;
	private LinearLayout layoutPremium;

	public FragmentMainMenuDrawerOptions() {
		super(null);
	}

	public FragmentMainMenuDrawerOptions(SuperActivity superActivity) {
		super(superActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_main_menu_drawer_options, container, false);
		// Taken from the activity rather than rootView, because these views belong to the activity
		// layout that holds this fragment.
		menuLayout = (LinearLayout) getActivity().findViewById(R.id.menu);
		drawerLayout = (DrawerLayout) getActivity().findViewById(
				R.id.drawer_layout);
		drawerList = (ListView) rootView.findViewById(R.id.listview_drawer);
		drawerList.setOnItemClickListener(onClickOptionDrawerList());
		drawerList.setAdapter(new MenuItemAdapter(getActivity()
				.getBaseContext(), MainMenuDrawer.ITEMS));
		return rootView;
	}

	private AdapterView.OnItemClickListener onClickOptionDrawerList() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object item = parent.getAdapter().getItem(position);
				// Entries that are not MenuItem objects are ignored, and the drawer stays open.
				if (item instanceof MenuItem) {
					// Marks the row as selected and closes the drawer before navigating, and this
					// happens for any MenuItem, matched or not.
					drawerList.setItemChecked(position, true);
					drawerLayout.closeDrawer(menuLayout);
					MenuItem menuItem = (MenuItem) item;
					if (StringUtils.equals(menuItem.content, "Encomendas")) {
						// Uses the three-argument AppUtil.replace, while the other screen branches
						// pass true as a fourth argument.
						AppUtil.replace(getActivity(), R.id.conteudo, 
								new FragmentEncomendas(getSuperActivity()));
					} else if (StringUtils.equals(menuItem.content, "Configurações")) {
						AppUtil.show(getSuperActivity(), ConfiguracoesActivity.class);
					} else if (StringUtils.equals(menuItem.content, "Sobre")) {
						FragmentUtil.replace(getSuperActivity(), R.id.conteudo, 
								new FragmentSobreApp(getSuperActivity()), true);
					} else if (StringUtils.equals(menuItem.content, "Calcular preço e prazo")) {
						FragmentUtil.replace(getSuperActivity(), R.id.conteudo, 
								new FragmentCalculador(getSuperActivity()),true);
					} else if (StringUtils.equals(menuItem.content, "Buscar CEP")) {
						// Shows only a toast and opens no screen.
						AppUtil.toast(getBaseContext(),"Em desenvolvimento.\nDisponível em breve...");
					}
				}
			}
		};
	}
}
