package com.ss.berris.configs

import com.chad.library.adapter.base.entity.MultiItemEntity
import indi.shinado.piping.pipes.impl.action.text.InstantEntity

/**
 * A row of the instant-run lists: type 1 wraps an InstantEntity, type 0 is the "add website"
 * entry and has no entity.
 */
class InstantItem(val type: Int) : MultiItemEntity {

    private var entity: InstantEntity? = null

    constructor(entity: InstantEntity) : this(1) {
        this.entity = entity
    }

    val name: String?
        get() = entity?.name

    val description: String?
        get() = entity?.description

    override fun getItemType(): Int = type

    fun save() {
        entity?.save()
    }

    fun delete() {
        entity?.delete()
    }

    /**
     * The rows are read back in descending cIndex order, so position 0 gets the highest index.
     */
    fun updateIndex(index: Int) {
        entity?.let {
            it.cIndex = -index
            it.save()
        }
    }
}
