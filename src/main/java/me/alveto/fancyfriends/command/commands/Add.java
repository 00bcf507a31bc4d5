/*
 * Declares an empty class; with no fields or methods it does nothing.
 */
package me.alveto.fancyfriends.command.commands;

public class Add {}
