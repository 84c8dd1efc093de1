/*
 * Wraps one file's storePath, null when absent; CertsEntity lists these.
 */
package com.lanvolor.wuka.module.mine.entity

data class FileEntity (
    var storePath: String? = null
)
