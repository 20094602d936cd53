package unnamed;

import java.util.AbstractList;
import java.util.List;

/*
 * protobuf-lite pieces of the generated messages ClientConfig and LogSourceMessage: builder base,
 * parser, repeated-field list.
 */

/** GeneratedMessageLite.Builder: works on a new mutable instance of the message. */
abstract class ViewHolderBase {
    final GeneratedMessageBase defaultInstance;
    final GeneratedMessageBase instance;

    ViewHolderBase(GeneratedMessageBase defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (GeneratedMessageBase) defaultInstance.dispatch(4);
    }
}

/** The builder of ClientConfig. */
final class ClientConfigBuilder extends ViewHolderBase {
    ClientConfigBuilder(GeneratedMessageBase defaultInstance) {
        super(defaultInstance);
    }
}

/** protobuf Parser. */
interface MessageParser {
}

/** The parser of a message type, based on its default instance. */
final class LazyMessageParser implements MessageParser {
    final GeneratedMessageBase defaultInstance;

    LazyMessageParser(GeneratedMessageBase defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}

/** A repeated field's list (Internal.ProtobufList). */
interface ProtoList extends List {
}

final class EmptyByteString {
    /** The shared empty, immutable repeated-field list. */
    static final ProtoList EMPTY_LIST = new EmptyProtoList();

    private static final class EmptyProtoList extends AbstractList implements ProtoList {
        @Override
        public Object get(int index) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }

        @Override
        public int size() {
            return 0;
        }
    }
}

/** The enum type of LogSourceMessage's repeated enum field. */
enum ProtoEnum {
}
