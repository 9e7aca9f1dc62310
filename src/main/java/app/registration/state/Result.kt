/*
 * An open base class with no members that the Result states here extend.
 */
package app.registration.state

open class Result
