package dominance.multiplayer;

import java.util.HashMap;
import java.util.Set;

/** A utility class for IDing objects in the multiplayer setting. It maps IDs to objects
  * and objects back to their IDs.
  *
  * @param <T> The class of object to ID. */
public class IDSystem<T> {
   
   /** Maps ID's to objects. */
   HashMap<Integer, T> idObjects = new HashMap<Integer, T>();
   
   /** Maps objects to their ID's. */
   HashMap<T, Integer> objectIDs = new HashMap<T, Integer>();
   
   /** Returns the ID of a given object.
     * @param object Input.
     * @return The object's ID, or 0 for null. */
   public int getID(Object object) {
      // Non-null objects must already be set or inserted. Otherwise get returns null, and unboxing
      // it throws.
      if (object != null)
         return objectIDs.get(object);
      else
         return 0;
   }
   
   /** Returns the object with a specified ID.
     * @param id Input.
     * @return The object for that ID. */
   public T getByID(int id) {
      // Returns null for an ID that has not been set.
      return idObjects.get(id);
   }
   
   /** Sets an ID to an object.
     * @param id An ID.
     * @param object An object. */
   public void set(int id, T object) {
      // Both maps are written so that getID and getByID stay mirror images for this pair.
      idObjects.put(id, object);
      objectIDs.put(object, id);
   }
   
   /** Adds an object to the system with an unspecified ID.
     * @param object An object.
     * @return The ID generated for the object. */
   public int insert(T object) {
      int i;
      // Takes the lowest free ID starting from 1, so 0 is never generated and stays free to mean
      // null. With 1, 2 and 4 in use, this returns 3.
      for (i = 1; idObjects.containsKey(i); i ++)
         /*Do nothing*/;
      objectIDs.put(object, i);
      idObjects.put(i, object);
      return i;
   }
   
   
   /** Lists all of the objects in the ID system.
     * @return An array of all of the objects in the ID system. */
   public Object[] listObjects() {
      // The order follows the HashMap key set and has no relation to ID order.
      Object[] objects = new Object[objectIDs.size()];
      Set<T> objectSet = objectIDs.keySet();
      int i = 0;
      for (T object: objectSet) {
         objects[i] = object;
         i ++;
      }
      return objects;
   }

}
