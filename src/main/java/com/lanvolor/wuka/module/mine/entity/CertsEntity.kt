/*
 * One certificate's name, number and type strings plus its files, all defaulting to null.
 */
package com.lanvolor.wuka.module.mine.entity

data class CertsEntity (
    var certName: String? = null,
    var certNum: String? = null,
    var authType: String? = null,
    var certType: String? = null,
    var files: List<FileEntity>? = null
)
