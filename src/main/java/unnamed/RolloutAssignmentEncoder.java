package unnamed;

import java.io.IOException;

public final class RolloutAssignmentEncoder implements ObjectEncoder {
   public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();
   public static final FieldDescriptor rolloutVariantDescriptor;
   public static final FieldDescriptor parameterKeyDescriptor;
   public static final FieldDescriptor parameterValueDescriptor;
   public static final FieldDescriptor templateVersionDescriptor;

   @Override
   public final void encode(Object value, Object contextObject) throws IOException {
      RolloutAssignment assignment = (RolloutAssignment)value;
      ObjectEncoderContext context = (ObjectEncoderContext)contextObject;
      RolloutVariant rolloutVariant = ((RolloutAssignmentImpl)assignment).rolloutVariant;
      context.add(rolloutVariantDescriptor, rolloutVariant);
      RolloutAssignmentImpl impl = (RolloutAssignmentImpl)assignment;
      context.add(parameterKeyDescriptor, impl.parameterKey);
      context.add(parameterValueDescriptor, impl.parameterValue);
      context.add(templateVersionDescriptor, impl.templateVersion);
   }

   static {
      rolloutVariantDescriptor = FieldDescriptor.of("rolloutVariant");
      parameterKeyDescriptor = FieldDescriptor.of("parameterKey");
      parameterValueDescriptor = FieldDescriptor.of("parameterValue");
      templateVersionDescriptor = FieldDescriptor.of("templateVersion");
   }
}
