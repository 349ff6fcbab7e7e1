// Stand-in for the item that app.auth.ItemCard shows (an unidentified library's model; only its type is used).
package app.model

class ItemModel
