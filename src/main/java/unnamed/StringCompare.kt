package unnamed

/** Two texts match when both are missing or both are the same. */
fun compareStrings(first: String?, second: String?): Boolean = first == second
