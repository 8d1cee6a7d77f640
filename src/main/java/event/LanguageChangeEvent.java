package event;

/** The app language was changed; screens showing text rebuild themselves. */
public class LanguageChangeEvent {
}
