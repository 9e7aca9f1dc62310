/*
 * Lists sign-in kinds; signIn connects only Facebook and Google.
 */
package auth

enum class SignType {

    Facebook, Google, BreweeAccount
}
