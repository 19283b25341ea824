// Stand-in for Bukkit's ChatColor: only the translation of alternate colour codes.
package org.bukkit;

public final class ChatColor {

	/**
	 * Unlike Bukkit, x is not translated here.
	 */
	public static String translateAlternateColorCodes(char altChar, String text) {
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length - 1; i++) {
			if (c[i] == altChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(c[i + 1])) > -1) {
				c[i] = '§';
				c[i + 1] = Character.toLowerCase(c[i + 1]);
			}
		}
		return new String(c);
	}
}
