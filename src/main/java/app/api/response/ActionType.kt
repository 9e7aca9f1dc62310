/*
 * Kinds of change an activity records, paired with ActivityType to choose display text.
 */
package app.api.response

enum class ActionType {
    INSERT, DELETE, UPDATE, ADD;
}
