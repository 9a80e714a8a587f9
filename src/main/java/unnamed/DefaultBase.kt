/*
 * Declares an open, empty base class that other classes may extend.
 */
package unnamed

open class DefaultBase
