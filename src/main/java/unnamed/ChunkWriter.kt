package unnamed

import java.nio.charset.Charset

class ChunkWriter(val schema: c62Sink, val fieldMap: c62, val regexSet: oj2, val schemaRegistry: bd2, val charset: Charset) : xg1 {

    var sync : Int =  0

    override suspend fun emit(value: Any?) {

        // The count goes negative once it wraps past Int.MAX_VALUE, and the check below catches
        // that.
        val index = sync++

        if (index < 0) throw ArithmeticException("Index overflow has happened")

        // Every item after the first is preceded by the separator.
        if (index > 0) cw3.W(schema, fieldMap.c)

        // The converted value is encoded with the given charset.
        cw3.W(schema, d14.P(regexSet.a.d(schemaRegistry, value), charset))

        schema.f()

    }

}
