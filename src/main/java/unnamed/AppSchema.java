/*
 * Builds, once when the class is initialized, a static description of a single query field named
 * apps: its result type, the three arguments it accepts and a nested tree of field selections.
 * Leaf fields carry only a type, while object-typed fields such as updates, www,
 * events_and_offers, contact and licenses pass a child selection list as the last constructor
 * argument. Child lists are built before the parents that refer to them, so the block reads
 * bottom-up, and the finished tree is published through the schema field.
 */
package unnamed;

import java.util.List;

public abstract class AppSchema {
  /**
   * Holds a one-element list containing the apps field. It is assigned only in the static block
   * below, so it is ready as soon as the class is initialized.
   */
  public static final java.util.List schema;

  // Field selections for the "apps" query.
  static {
    // One shared empty list fills every unused FieldSpec slot below. The third slot is always
    // empty here, and the fourth holds arguments, which only the top-level apps field has.
    EmptySchemaList none = EmptySchemaList.INSTANCE;
    // Selections for each entry of an app's updates list. appFields refers to this list, so it
    // must be built first.
    List updateFields = ListUtils.of(new FieldSpec[]{
        new FieldSpec("documentId", new ArrayType(IdType.TYPE), none, none, none),
        new FieldSpec("mandatory", new ArrayType(BooleanType.TYPE), none, none, none),
        new FieldSpec("active", new ArrayType(BooleanType.TYPE), none, none, none),
        new FieldSpec("version_code", new ArrayType(IntegerType.TYPE), none, none, none),
        new FieldSpec("size", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("version_name", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("date", DateType.TYPE, none, none, none),
        new FieldSpec("file_url", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("changes", StringType.TYPE, none, none, none),
        new FieldSpec("additional_info", StringType.TYPE, none, none, none),
        new FieldSpec("createdAt", DateType.TYPE, none, none, none),
        new FieldSpec("updatedAt", DateType.TYPE, none, none, none),
        new FieldSpec("publishedAt", DateType.TYPE, none, none, none)});
    // Child selections for an app's www object.
    List wwwFields = ListUtils.of(new FieldSpec[]{
        new FieldSpec("name", StringType.TYPE, none, none, none),
        new FieldSpec("url", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("description", StringType.TYPE, none, none, none)});
    // Selections nested under an event's cover media field, so this list must exist before
    // eventsFields.
    List coverFields = ListUtils.of(new FieldSpec[]{
        new FieldSpec("url", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("caption", StringType.TYPE, none, none, none),
        new FieldSpec("alternativeText", StringType.TYPE, none, none, none)});
    // Selections for each entry in events_and_offers. Cover is the only nested object among them.
    List eventsFields = ListUtils.of(new FieldSpec[]{
        new FieldSpec("id", new ArrayType(IdType.TYPE), none, none, none),
        new FieldSpec("title", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("content", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("external_url", StringType.TYPE, none, none, none),
        new FieldSpec("cover", MediaType.TYPE, none, none, coverFields),
        new FieldSpec("external_presentation_video_url", StringType.TYPE, none, none, none),
        new FieldSpec("external_youtube_presentation_video_url", StringType.TYPE, none, none, none),
        new FieldSpec("expiration_date", DateType.TYPE, none, none, none),
        new FieldSpec("color", StringType.TYPE, none, none, none),
        new FieldSpec("badge", StringType.TYPE, none, none, none)});
    // Selections for an app's single contact object.
    List contactFields = ListUtils.of(new FieldSpec[]{
        new FieldSpec("telegram_contact_url", StringType.TYPE, none, none, none),
        new FieldSpec("terms_and_conditions_url", StringType.TYPE, none, none, none),
        new FieldSpec("privacy_policy_url", StringType.TYPE, none, none, none),
        new FieldSpec("contact_phone", StringType.TYPE, none, none, none),
        new FieldSpec("contact_email", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("whatsapp_contact_url", StringType.TYPE, none, none, none)});
    // Icon selections used inside licenseFields. Unlike coverFields, this list leaves out
    // alternativeText.
    List iconFields = ListUtils.of(new FieldSpec[]{
        new FieldSpec("url", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("caption", StringType.TYPE, none, none, none)});
    // Selections for each license. Its icon field nests iconFields.
    List licenseFields = ListUtils.of(new FieldSpec[]{
        new FieldSpec("uuid", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("icon", MediaType.TYPE, none, none, iconFields),
        new FieldSpec("title", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("description", StringType.TYPE, none, none, none),
        new FieldSpec("lottieIcon", StringType.TYPE, none, none, none),
        new FieldSpec("price", new ArrayType(NumberType.TYPE), none, none, none)});
    // Top-level selections for every app. Five of these entries (updates, www, events_and_offers,
    // contact and licenses) nest the lists built above.
    List appFields = ListUtils.of(new FieldSpec[]{
        new FieldSpec("documentId", new ArrayType(IdType.TYPE), none, none, none),
        new FieldSpec("name", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("uuid", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("activate", new ArrayType(BooleanType.TYPE), none, none, none),
        new FieldSpec("package_name", new ArrayType(StringType.TYPE), none, none, none),
        new FieldSpec("updates", new ArrayType(new ListOfType(UpdateType.TYPE)), none, none, updateFields),
        new FieldSpec("description", StringType.TYPE, none, none, none),
        new FieldSpec("short_description", StringType.TYPE, none, none, none),
        new FieldSpec("pem_key", StringType.TYPE, none, none, none),
        new FieldSpec("createdAt", DateType.TYPE, none, none, none),
        new FieldSpec("updatedAt", DateType.TYPE, none, none, none),
        new FieldSpec("publishedAt", DateType.TYPE, none, none, none),
        new FieldSpec("www", WwwType.TYPE, none, none, wwwFields),
        new FieldSpec("events_and_offers", new ListOfType(EventsType.TYPE), none, none, eventsFields),
        new FieldSpec("contact", ContactType.TYPE, none, none, contactFields),
        new FieldSpec("licenses", new ListOfType(LicensesType.TYPE), none, none, licenseFields)});
    // Result type of the apps field: a ListOfType of ObjectProps wrapped in ArrayType, the same
    // wrapping used for the updates field.
    ArrayType appsType = new ArrayType(new ListOfType(ObjectProps.TYPE));
    // Each argument pairs a QueryParam constant with a FilterValue built from a FilterKey of
    // matching spelling, for example PAGINATION with "pagination".
    FilterEntry[] arguments = new FilterEntry[3];
    arguments[0] = new FilterEntry(QueryParam.FILTERS, new FilterValue(new FilterKey("filters")));
    arguments[1] = new FilterEntry(QueryParam.PAGINATION, new FilterValue(new FilterKey("pagination")));
    arguments[2] = new FilterEntry(QueryParam.STATUS, new FilterValue(new FilterKey("status")));
    // The arguments keep the order filters, pagination, status.
    List appsArguments = ListUtils.of(arguments);
    // The apps field is the only one given arguments. ListUtils.single makes schema a list holding
    // just this root field.
    schema = ListUtils.single(new FieldSpec("apps", appsType, none, appsArguments, appFields));
  }
}
