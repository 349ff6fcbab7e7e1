// Stand-in for the inspection SDK's list item state (app.assurance.items.ItemState): the text an item shows.
package app.assurance.items

class ItemState(val text: String)
