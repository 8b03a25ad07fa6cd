package utm;

/**
 * Contract of the presenter of UtmUpdateService.
 */
public interface UtmContract {
}
