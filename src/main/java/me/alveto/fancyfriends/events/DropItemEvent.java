/*
 * A Listener with no handler methods, so registering it reacts to no events.
 */
package me.alveto.fancyfriends.events;

import org.bukkit.event.Listener;

public class DropItemEvent implements Listener {}
