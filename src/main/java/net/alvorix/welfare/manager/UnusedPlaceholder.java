/*
 * Declares an empty package-private class with no fields or methods.
 */
package net.alvorix.welfare.manager;

class UnusedPlaceholder {
}
