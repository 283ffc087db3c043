/*
 * Empty package-private class that declares no fields or methods.
 */
package com.gartetor.ui.settings;

class AboutBelvoroPlaceholder {
}
