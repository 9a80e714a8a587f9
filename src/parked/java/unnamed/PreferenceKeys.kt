/*
 * Typed factories for preference keys. Each one wraps the name in Preferences.Key, and its return
 * type fixes the value type that the key stands for at compile time.
 */
package unnamed

fun stringKey(name: String): Preferences.Key<String> = Preferences.Key(name)

fun longKey(name: String): Preferences.Key<Long> = Preferences.Key(name)

fun intKey(name: String): Preferences.Key<Int> = Preferences.Key(name)

fun booleanKey(name: String): Preferences.Key<Boolean> = Preferences.Key(name)

fun floatKey(name: String): Preferences.Key<Float> = Preferences.Key(name)

fun doubleKey(name: String): Preferences.Key<Double> = Preferences.Key(name)

fun stringSetKey(name: String): Preferences.Key<Set<String>> = Preferences.Key(name)
