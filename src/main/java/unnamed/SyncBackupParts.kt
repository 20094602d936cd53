package unnamed

import cu.ticket.reminder.models.Ticket

// Pieces of ReminderSyncHelper that need classes still on the staging list (the Room statement
// dispatchers and the helper itself).

/** The users' insert statement block that the restore runs (SwitchCallback's kind 17). */
typealias DaoTask = SwitchCallback

/** All stored tickets, ordered by email descending (TaskDispatcher's kind 15 runs the query). */
@Suppress("UNCHECKED_CAST")
fun TicketDao.getAll(): List<Ticket> =
    TaskDispatcher(15, this).invoke(DatabaseConnection(db.openHelper.writableDatabase)) as List<Ticket>

/** The erased upper bound of a type parameter used without arguments: the default bound type. */
class ErasedBoundComputation(
    val helper: ReminderSyncHelper,
    val parameter: TypeParameterModel,
    val attributes: TypeAttributesSpec,
    val constructor: TypeConstructorModel,
    val javaType: JavaClassifierTypeNode
) : () -> TypeModel {
    override fun invoke(): TypeModel =
        ((helper.primary as ResolverContext).first as ResolverComponents).module.builtIns().defaultBoundType()
}

/** A node under a root, made for a child helper. */
class NodeValue(val root: NodeRoot, val parent: ReminderSyncHelper)

class ChildNodeFactory(val kind: Int, val parent: ReminderSyncHelper) : NodeFactory {
    override fun create(root: NodeRoot): Any = NodeValue(root, parent)
}
