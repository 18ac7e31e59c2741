package com.android.utils.lib.infra;

/**
 * execute does the work and may throw; updateView then refreshes the screen.
 */
public interface Transacao {

	/**
	 * A tela sera atualizada com os dados atualizados apos finalizada a transacao.
	 */
	void updateView();

	/**
	 * Executa uma transacao, como acesso a um servidor WEB para pegar resultados.
	 */
	void execute() throws Exception;

}
