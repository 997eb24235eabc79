// Stand-in for a place in a world; the stand-in server keeps no coordinates.
package org.bukkit;

public class Location {
}
