/*
 * An empty package-private class with no members or behaviour.
 */
package net.alvorix.welfare.widget;

class Placeholder {}
