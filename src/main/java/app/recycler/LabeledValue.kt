/*
 * Mutable pair of any value and a text label, both null initially.
 */
package app.recycler

class LabeledValue {
    var value: Any? = null
    var label: String? = null
}
