/*
 * Groups a member with certificate and tag lists, each nullable.
 */
package com.lanvolor.wuka.module.mine.entity

data class CertificationInfoEntity (
    var member: MemberEntity? = null,
    var certs: List<CertsEntity>? = null,
    var tags: List<TagsEntity>? = null
)
