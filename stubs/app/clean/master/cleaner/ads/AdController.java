package app.clean.master.cleaner.ads;

/**
 * Stand-in for the app's "more apps" ad controller, whose source is missing: MainActivity only
 * tests its field of this type for null, and it is never set.
 */
public class AdController {
}
