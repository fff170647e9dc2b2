package app.task

import remote.RemoteStream

/**
 * Receives one stream's events; ActionRunnable 5 and 6 handle its headers and its close.
 */
class StreamCallback(@JvmField val stream: RemoteStream)
