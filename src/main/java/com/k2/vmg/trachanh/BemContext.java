/*
 * Holds, in one shared static instance, the disabled-game list and the server session.
 */
package com.k2.vmg.trachanh;

import java.util.ArrayList;

public class BemContext {
	public static BemContext instance = new BemContext();

	public ArrayList<String> disableGames = new ArrayList<String>();
	public BemSession session = new BemSession();
}
