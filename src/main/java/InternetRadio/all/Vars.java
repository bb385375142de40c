/*
 * Declares an empty public class with no members.
 */
package InternetRadio.all;

public class Vars 
{
}
