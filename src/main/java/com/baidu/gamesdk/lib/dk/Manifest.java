/*
 * Holds one Android permission name as a string constant for this package.
 */
package com.baidu.gamesdk.lib.dk;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.tjqb.qd9377.baidu";
    }
}
