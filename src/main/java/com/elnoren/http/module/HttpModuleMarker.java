/*
 * Declares an empty package-private class that holds no state and defines no behavior.
 */
package com.elnoren.http.module;

class HttpModuleMarker {
}
