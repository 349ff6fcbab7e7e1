package app.pin

/** What the PIN screen asks its view model to do. */
sealed class ActionEvent

data class DigitAction(val digit: String) : ActionEvent()

object ClearAction : ActionEvent()

data class SubmitAction(val pin: String) : ActionEvent()

object DismissAction : ActionEvent()

object StartAction : ActionEvent()

typealias StringAction = SubmitAction

typealias StringDetailAction = DigitAction
