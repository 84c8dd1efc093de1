/*
 * Carries a single isRefresh flag, false until a holder sets it.
 */
package com.lanvolor.wuka.module.mine.event

class MessageDetailEvent {
    var isRefresh = false
}
