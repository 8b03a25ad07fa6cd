package state

/** The outcome of a check a screen waits on: whether it succeeded, and what it brought. */
class StateEvent<T>(val success: Boolean, val data: T?)
