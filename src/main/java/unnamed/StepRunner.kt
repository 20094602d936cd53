package unnamed

class StepRunner(
    private val steps: Array<Step>,
    private val owner: Owner,
    private val state: UserState
) {
    suspend fun run(){
        // Counts every step, including ordinal 0 ones, so the number passed is the step's index in
        // the array.
        var num = 0
        for (it in steps){
            when(it.ordinal){
                0 -> {}
                1 -> owner.invokeOwner(state, num)
                2 -> owner.invokeState(state, num)
                else -> throw NoWhenBranchMatchedException()
            }
            num++
        }
    }
}
