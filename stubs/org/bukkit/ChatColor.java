// Stand-in for the Bukkit API: chat colour codes, written as the section sign and a code character.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	GREEN('a'), RED('c'), YELLOW('e'), GRAY('7'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns each altColorChar followed by a colour or format code into a section sign code. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "\u00a7$1");
	}

	public static String stripColor(String text) {
		return text == null ? null : text.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
	}
}
