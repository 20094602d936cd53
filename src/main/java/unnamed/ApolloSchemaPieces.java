package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import com.apollographql.apollo3.api.CompiledArgument;
import com.apollographql.apollo3.api.CompiledField;
import com.apollographql.apollo3.api.CompiledListType;
import com.apollographql.apollo3.api.CompiledNotNullType;
import com.apollographql.apollo3.api.CompiledType;
import com.apollographql.apollo3.api.CompiledVariable;
import com.apollographql.apollo3.api.CustomScalarType;
import com.apollographql.apollo3.api.ObjectType;

/*
 * The compiled selections of the "apps" query (AppSchema) on Apollo Kotlin 3.8.5's runtime: each
 * piece builds the real CompiledField / CompiledType / CompiledArgument.
 */

/** A field selection: Apollo's CompiledField with its arguments and sub-selections. */
final class FieldSpec {
    final CompiledField field;

    FieldSpec(String name, SchemaType type, List condition, List arguments, List selections) {
        List<CompiledArgument> compiledArguments = new ArrayList<>();
        for (Object argument : arguments) {
            compiledArguments.add(((FilterEntry) argument).argument);
        }
        List<CompiledField> compiledSelections = new ArrayList<>();
        for (Object selection : selections) {
            compiledSelections.add(((FieldSpec) selection).field);
        }
        this.field = new CompiledField.Builder(name, type.compiled())
                .condition(condition)
                .arguments(compiledArguments)
                .selections(compiledSelections)
                .build();
    }
}

/** A GraphQL type of a compiled field. */
abstract class SchemaType {
    abstract CompiledType compiled();
}

/** A named type (scalar or object) of the schema. */
final class NamedSchemaType extends SchemaType {
    private final CompiledType type;

    NamedSchemaType(CompiledType type) {
        this.type = type;
    }

    static NamedSchemaType scalar(String name, String className) {
        return new NamedSchemaType(new CustomScalarType(name, className));
    }

    static NamedSchemaType object(String name) {
        return new NamedSchemaType(new ObjectType.Builder(name).build());
    }

    @Override
    CompiledType compiled() {
        return type;
    }
}

/** A non-null type (Type!). */
final class ArrayType extends SchemaType {
    private final SchemaType ofType;

    ArrayType(SchemaType ofType) {
        this.ofType = ofType;
    }

    @Override
    CompiledType compiled() {
        return new CompiledNotNullType(ofType.compiled());
    }
}

/** A list type ([Type]). */
final class ListOfType extends SchemaType {
    private final SchemaType ofType;

    ListOfType(SchemaType ofType) {
        this.ofType = ofType;
    }

    @Override
    CompiledType compiled() {
        return new CompiledListType(ofType.compiled());
    }
}

final class IdType {
    static final SchemaType TYPE = NamedSchemaType.scalar("ID", "kotlin.String");
}

final class StringType {
    static final SchemaType TYPE = NamedSchemaType.scalar("String", "kotlin.String");
}

final class BooleanType {
    static final SchemaType TYPE = NamedSchemaType.scalar("Boolean", "kotlin.Boolean");
}

final class IntegerType {
    static final SchemaType TYPE = NamedSchemaType.scalar("Int", "kotlin.Int");
}

final class NumberType {
    static final SchemaType TYPE = NamedSchemaType.scalar("Float", "kotlin.Double");
}

/** The backend's DateTime scalar. */
final class DateType {
    static final SchemaType TYPE = NamedSchemaType.scalar("DateTime", "kotlin.Any");
}

/** An uploaded file (url, caption, alternativeText). */
final class MediaType {
    static final SchemaType TYPE = NamedSchemaType.object("UploadFile");
}

/** One version of an app. */
final class UpdateType {
    static final SchemaType TYPE = NamedSchemaType.object("ComponentAppUpdates");
}

final class WwwType {
    static final SchemaType TYPE = NamedSchemaType.object("ComponentAppWww");
}

final class EventsType {
    static final SchemaType TYPE = NamedSchemaType.object("ComponentAppEventsAndOffers");
}

final class ContactType {
    static final SchemaType TYPE = NamedSchemaType.object("ComponentAppContact");
}

final class LicensesType {
    static final SchemaType TYPE = NamedSchemaType.object("ComponentAppLicenses");
}

/** An app. */
final class ObjectProps {
    static final SchemaType TYPE = NamedSchemaType.object("App");
}

/** The shared empty list of unused slots. */
final class EmptySchemaList extends AbstractList {
    static final EmptySchemaList INSTANCE = new EmptySchemaList();

    private EmptySchemaList() {
    }

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    @Override
    public int size() {
        return 0;
    }
}

/** An argument of the apps field. */
final class QueryParam {
    static final QueryParam FILTERS = new QueryParam("filters");
    static final QueryParam PAGINATION = new QueryParam("pagination");
    static final QueryParam STATUS = new QueryParam("status");

    final String name;

    private QueryParam(String name) {
        this.name = name;
    }
}

/** A variable an argument takes its value from. */
final class FilterKey {
    final CompiledVariable variable;

    FilterKey(String name) {
        this.variable = new CompiledVariable(name);
    }
}

/** An argument given the value of a variable: Apollo's CompiledArgument. */
final class FilterEntry {
    final CompiledArgument argument;

    FilterEntry(QueryParam param, FilterValue value) {
        this.argument = new CompiledArgument(param.name, ((FilterKey) value.value).variable, false);
    }
}
