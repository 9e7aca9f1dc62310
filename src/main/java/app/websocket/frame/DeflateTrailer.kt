package app.websocket.frame

import okio.ByteString.Companion.decodeHex

/** Empty deflate block that a flushed deflater appends to each compressed message. */
internal val trailer = "000000ffff".decodeHex()
