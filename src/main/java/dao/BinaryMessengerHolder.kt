package dao

/** A DAO of the agent's database: its database and its shared write statement. */
class BinaryMessengerHolder(@JvmField val database: Any?, @JvmField val statement: Any?)
