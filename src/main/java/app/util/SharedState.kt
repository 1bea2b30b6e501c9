package app.util

// The state CoreUtils.sharedState holds; nothing is read from it yet.
class SharedState
