package app.core.common.event

/**
 * `EventMessage(code)` with no type arguments: Kotlin cannot infer the type of data that is never
 * given, so this function, imported together with the class, makes it an EventMessage<Any>.
 */
fun EventMessage(code: Int): EventMessage<Any> = EventMessage<Any>(code)
