/*
 * Declares the callback a listener implements to receive an event.
 */
package events

class EventDispatcher {
    interface Listener {
        fun onEvent()
    }
}
