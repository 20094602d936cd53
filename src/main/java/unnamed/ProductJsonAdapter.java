/*
 * Converts a Product to and from JSON field by field. fromJson loops over names and uses
 * selectName's index into fieldNames to pick an adapter for each value. It stops at the first
 * index outside 0 to 5, then requires uuid, title and price before building the Product. toJson
 * writes the same six names in the same order.
 */
package unnamed;

import java.util.List;

import com.apollographql.apollo3.api.json.JsonReader;
import com.apollographql.apollo3.api.json.JsonWriter;
import unnamed.graphql.Adapters;

public final class ProductJsonAdapter implements ValueAdapter {
   /**
    * The list order fixes what each selectName index means (uuid 0 through price 5), so this list
    * and the branches in fromJson must change together.
    */
   public static final List fieldNames = ListUtils.listOf(new String[]{"uuid", "icon", "title", "description", "lottieIcon", "price"});
   public static final ProductJsonAdapter INSTANCE = new ProductJsonAdapter();

   @Override
   public final Object fromJson(JsonReader reader, SerializationContext context) throws java.io.IOException {
      reader.getClass();
      context.getClass();
      // Every field starts null, so a name absent from the input leaves it null, and a name that
      // repeats keeps its last value.
      Double price = null;
      String uuid = null;
      ProductIcon icon = null;
      String title = null;
      String description = null;
      String lottieIcon = null;

      while(true) {
         int index = reader.selectName(fieldNames);
         if (index != 0) {
            if (index != 1) {
               if (index != 2) {
                  if (index != 3) {
                     if (index != 4) {
                        if (index != 5) {
                           // Only uuid, title and price are checked here; icon, description and
                           // lottieIcon may legitimately stay null.
                           if (uuid == null) {
                              RequiredFieldChecks.missingField(reader, "uuid");
                              throw null;
                           }

                           if (title == null) {
                              RequiredFieldChecks.missingField(reader, "title");
                              throw null;
                           }

                           if (price == null) {
                              RequiredFieldChecks.missingField(reader, "price");
                              throw null;
                           }

                           return new Product(uuid, icon, title, description, lottieIcon, price);
                        }

                        // Price uses the non-null double adapter, unlike the nullable string
                        // adapter used for description and lottieIcon.
                        price = (Double) Adapters.doubleAdapter.fromJson(reader, context);
                        continue;
                     }

                     lottieIcon = (String) Adapters.nullableStringAdapter.fromJson(reader, context);
                  } else {
                     description = (String) Adapters.nullableStringAdapter.fromJson(reader, context);
                  }
               } else {
                  title = (String) Adapters.stringAdapter.fromJson(reader, context);
               }
            } else {
               ProductIconAdapter productIconAdapter = ProductIconAdapter.INSTANCE;
               StringValueAdapter stringAdapter = Adapters.stringAdapter;
               ValueAdapter iconAdapter = new DelegatingHolder(productIconAdapter);
               Object value;
               // A JSON null is skipped here and becomes a null icon without reaching the icon
               // adapter.
               if (reader.peek() == JsonToken.NULL) {
                  reader.skipValue();
                  value = null;
               } else {
                  value = iconAdapter.fromJson(reader, context);
               }

               icon = (ProductIcon) value;
            }
         } else {
            uuid = (String) Adapters.stringAdapter.fromJson(reader, context);
         }
      }
   }

   @Override
   public final void toJson(JsonWriter writer, SerializationContext context, Object value) throws java.io.IOException {
      Product product = (Product)value;
      writer.getClass();
      context.getClass();
      product.getClass();
      writer.name("uuid");
      StringValueAdapter stringAdapter = Adapters.stringAdapter;
      stringAdapter.toJson(writer, context, product.uuid);
      writer.name("icon");
      ProductIconAdapter productIconAdapter = ProductIconAdapter.INSTANCE;
      ValueAdapter iconAdapter = new DelegatingHolder(productIconAdapter);
      ProductIcon icon = product.icon;
      // A null icon is written as JSON null, which fromJson reads back as a null icon.
      if (icon == null) {
         writer.nullValue();
      } else {
         iconAdapter.toJson(writer, context, icon);
      }

      writer.name("title");
      stringAdapter.toJson(writer, context, product.title);
      writer.name("description");
      // The nullable adapter writes description and lottieIcon as JSON null when they are absent.
      NullableValueAdapter nullableStringAdapter = Adapters.nullableStringAdapter;
      nullableStringAdapter.toJson(writer, context, product.description);
      writer.name("lottieIcon");
      nullableStringAdapter.toJson(writer, context, product.lottieIcon);
      writer.name("price");
      Adapters.doubleAdapter.toJson(writer, context, product.price);
   }
}
