package CTL;

/**
 * Base of Header and Except.
**/
public class Measure
{
}
