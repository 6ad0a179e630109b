package com.ss.berris.helper

class Constants {
    companion object {
        /**
         * The store scope of this build: stored and server rows of another scope are not shown.
         */
        val scope: Int = 0
    }
}
