// A stand-in for the droidninja FilePicker library's sort orders (see FilePickerBuilder).
package droidninja.filepicker.models.sort

enum class SortingTypes { NAME, NONE }
