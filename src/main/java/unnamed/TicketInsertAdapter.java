/*
 * Binds entities to a prepared INSERT OR REPLACE statement for one of two tables, chosen by kind:
 * 0 means ticket rows and any other value means user rows. createQuery supplies the SQL, and bind
 * fills its 1-based placeholders in that SQL's column order, so the two switches must stay in
 * step. Nested objects and lists are stored as JSON text produced by the owning DAO's Gson
 * instance. Null values become SQL NULL.
 */
package unnamed;

import com.google.gson.Gson;
import cu.ticket.reminder.models.Avatar;
import cu.ticket.reminder.models.Cliente;
import cu.ticket.reminder.models.Profile;
import cu.ticket.reminder.models.Ticket;
import cu.ticket.reminder.models.Turno;
import cu.ticket.reminder.models.User;
import cu.ticket.reminder.models.UserData;

import java.util.List;

public final class TicketInsertAdapter extends InsertStatementAdapter {
   public final int kind;
   /**
    * For kind 0 this must be a TicketDao and otherwise a UserDao, because bind casts it to reach
    * that DAO's converters.
    */
   public final Object owner;

   public TicketInsertAdapter(int kind, Object owner) {
      super(0);
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void bind(QueryCursor statement, Object entity) {
      int kind = this.kind;
      Object owner = this.owner;
      // This variable is shared by the last JSON column of either branch (turnos or avatar) and
      // stays null when that value is null, which binds NULL.
      String json = null;
      switch (kind) {
         case 0: {
            Ticket ticket = (Ticket) entity;
            UserConverters converters = ((TicketDao) owner).converters;
            statement.getClass();
            ticket.getClass();
            // The waiting-room id and the email are bound without a null check; every later ticket
            // column falls back to bindNull.
            statement.bindLong(1, ticket.getId_sala_espera());
            statement.bindText(2, ticket.getEmail());
            String localDenominacion = ticket.getLocal_denominacion();
            if (localDenominacion == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, localDenominacion);
            }

            String servicioDenominacion = ticket.getServicio_denominacion();
            if (servicioDenominacion == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, servicioDenominacion);
            }

            String fechaDesde = ticket.getFecha_desde();
            if (fechaDesde == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, fechaDesde);
            }

            Integer idLocal = ticket.getId_local();
            if (idLocal == null) {
               statement.bindNull(6);
            } else {
               // Nullable Integer columns are unboxed and bound as long values.
               statement.bindLong(6, idLocal.intValue());
            }

            Integer idCliente = ticket.getId_cliente();
            if (idCliente == null) {
               statement.bindNull(7);
            } else {
               statement.bindLong(7, idCliente.intValue());
            }

            String provincia = ticket.getProvincia();
            if (provincia == null) {
               statement.bindNull(8);
            } else {
               statement.bindText(8, provincia);
            }

            String municipio = ticket.getMunicipio();
            if (municipio == null) {
               statement.bindNull(9);
            } else {
               statement.bindText(9, municipio);
            }

            Integer idLocalServicio = ticket.getId_local_servicio();
            if (idLocalServicio == null) {
               statement.bindNull(10);
            } else {
               statement.bindLong(10, idLocalServicio.intValue());
            }

            Integer cantidadReservada = ticket.getCantidad_reservada();
            if (cantidadReservada == null) {
               statement.bindNull(11);
            } else {
               statement.bindLong(11, cantidadReservada.intValue());
            }

            Cliente cliente = ticket.getCliente();
            String clienteJson;
            // A null cliente becomes a NULL column; the getClass call only requires converters to
            // be non-null.
            if (cliente == null) {
               converters.getClass();
               clienteJson = null;
            } else {
               Gson gson = (Gson) converters.gson;
               Cliente.Companion.getClass();
               // Cliente.type gives Gson the declared type to serialize with; Turno.type plays the
               // same role for the list of turnos.
               clienteJson = gson.toJson(cliente, Cliente.type);
            }

            if (clienteJson == null) {
               statement.bindNull(12);
            } else {
               statement.bindText(12, clienteJson);
            }

            List<Turno> turnos = ticket.getTurnos();
            if (turnos == null) {
               converters.getClass();
            } else {
               Gson gson = (Gson) converters.gson;
               Turno.Companion.getClass();
               // The whole list of turnos is stored as one JSON text in column 13.
               json = gson.toJson(turnos, Turno.type);
            }

            if (json == null) {
               statement.bindNull(13);
            } else {
               statement.bindText(13, json);
            }
            return;
         }
         default: {
            User user = (User) entity;
            statement.getClass();
            user.getClass();
            // Email and password are bound without a null check; the remaining user columns bind
            // NULL when their values are absent.
            statement.bindText(1, user.getEmail());
            statement.bindText(2, user.getPassword());
            UserData userData = user.getUserData();
            UserConverters converters = ((UserDao) owner).converters;
            String userDataJson;
            if (userData == null) {
               converters.getClass();
               userDataJson = null;
            } else {
               Gson gson = (Gson) converters.gson;
               UserData.Companion.getClass();
               userDataJson = gson.toJson(userData, UserData.type);
            }

            if (userDataJson == null) {
               statement.bindNull(3);
            } else {
               statement.bindText(3, userDataJson);
            }

            Profile profile = user.getProfile();
            String profileJson;
            if (profile == null) {
               converters.getClass();
               profileJson = null;
            } else {
               Gson gson = (Gson) converters.gson;
               Profile.Companion.getClass();
               profileJson = gson.toJson(profile, Profile.type);
            }

            if (profileJson == null) {
               statement.bindNull(4);
            } else {
               statement.bindText(4, profileJson);
            }

            Avatar avatar = user.getAvatar();
            if (avatar != null) {
               Gson gson = (Gson) converters.gson;
               Avatar.Companion.getClass();
               json = gson.toJson(avatar, Avatar.type);
            }

            if (json == null) {
               statement.bindNull(5);
            } else {
               statement.bindText(5, json);
            }

            // The boolean status is stored as the integer 1 or 0.
            statement.bindLong(6, (long) (user.getStatus() ? 1 : 0));
            String statusMsg = user.getStatusMsg();
            if (statusMsg == null) {
               statement.bindNull(7);
            } else {
               statement.bindText(7, statusMsg);
            }
            return;
         }
      }
   }

   @Override
   public final String createQuery() {
      // Each column list fixes the placeholder indices used by bind. OR REPLACE means an insert
      // that conflicts with a uniqueness constraint replaces the existing row.
      switch (this.kind) {
         case 0:
            return "INSERT OR REPLACE INTO `tickets` (`id_sala_espera`,`email`,`local_denominacion`,`servicio_denominacion`,`fecha_desde`,`id_local`,`id_cliente`,`provincia`,`municipio`,`id_local_servicio`,`cantidad_reservada`,`cliente`,`turnos`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
         default:
            return "INSERT OR REPLACE INTO `users` (`email`,`password`,`user_data`,`profile`,`avatar`,`status`,`status_msg`) VALUES (?,?,?,?,?,?,?)";
      }
   }
}
