/*
 * Empty class in the settings package with no fields or methods.
 */
package com.gartetor.ui.settings;

class SettingsPlaceholder {}
