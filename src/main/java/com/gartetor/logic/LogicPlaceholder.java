/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.gartetor.logic;

class LogicPlaceholder {
}
