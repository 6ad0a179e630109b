// Stand-in for the dynamic-load plug-in loader's log switch (com.ryg utils, short names as called):
// when a is true the loader logs what it loads.
package com.ryg.a;

public class a_2 {
    public static boolean a;
}
